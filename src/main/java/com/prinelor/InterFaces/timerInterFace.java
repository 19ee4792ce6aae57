package com.prinelor.InterFaces;

/**
 * Reports the picked delay: its value in ms, its name and its 0-based list position.
 */
public interface timerInterFace {

    void onTimerSelection(int timerValue, String name, int position);
}
