package com.prinelor.InterFaces;

import com.prinelor.models.themeModel;

/**
 * Reports the phone theme picked in one of the brand fragments.
 */
public interface themeSelectionInterFace {

    void onThemeSelection(themeModel model);
}
