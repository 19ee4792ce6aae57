package com.prinelor.InterFaces;

import com.prinelor.models.audioListModel;

/**
 * Lets the clip list ask its host to preview or download a clip.
 */
public interface videoPlayInterFace {

    void showVideoPreview(audioListModel model);

    void downloadFile(audioListModel model);
}
