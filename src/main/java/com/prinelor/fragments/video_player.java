/*
 * Plays one video inside a fragment: onCreateView reads the URI from the arguments, attaches a
 * MediaController and starts playback at once. Both the end of playback and a tap on the back
 * image stop the video, then empty and hide the static frameLayout field of audio_listing.
 */
package com.prinelor.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.prinelor.R;
import com.prinelor.audio_listing;

public class video_player extends Fragment {

    VideoView videoView;
    ImageView back;

    /**
     * Fragments are recreated through this public no-argument constructor, so any input has to
     * come through the arguments Bundle, as the video URI does below.
     */
    public video_player() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);

        videoView = view.findViewById(R.id.videoView_Fragment);
        back = view.findViewById(R.id.back_fragment);

        // Requires an arguments Bundle holding a "videoUri" string. getArguments returns null when
        // none was set, and this line would then throw.
        String videoUri = this.getArguments().getString("videoUri");

        videoView.setVideoURI(Uri.parse(videoUri));

        MediaController mediaController = new MediaController(getContext());
        videoView.setMediaController(mediaController);

        // Completion and the back button run the same three steps, so a change to one should be
        // made to the other.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.stopPlayback();
                audio_listing.frameLayout.removeAllViews();
                audio_listing.frameLayout.setVisibility(View.GONE);

            }
        });

        videoView.start();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                audio_listing.frameLayout.removeAllViews();
                audio_listing.frameLayout.setVisibility(View.GONE);
            }
        });

        return view;
    }
}
