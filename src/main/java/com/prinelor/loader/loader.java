/*
 * A title-less Dialog whose content is the advertisement_loader layout, inflated through the
 * Context given to the constructor.
 */
package com.prinelor.loader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.annotation.NonNull;

import com.prinelor.R;

public class loader extends Dialog {

    private Context mContext;

    public loader(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(R.layout.advertisement_loader, findViewById(R.id.loading_cont)));
    }
}
