/*
 * Holds one timer choice as an id, a display name and a timerValue, and each of them can be
 * changed after construction.
 */
package com.prinelor.models;

public class timerModel {

    int timerSelectionId;
    String timerSelectionName;
    int timerValue;

    public int getTimerValue() {
        return timerValue;
    }

    public void setTimerValue(int timerValue) {
        this.timerValue = timerValue;
    }

    /**
     * There is no validation: any int, including zero or a negative, is stored as given for both
     * the id and timerValue.
     */
    public timerModel(int timerSelectionId, String timerSelectionName, int timerValue) {
        this.timerSelectionId = timerSelectionId;
        this.timerSelectionName = timerSelectionName;
        this.timerValue = timerValue;
    }

    public int getTimerSelectionId() {
        return timerSelectionId;
    }

    public void setTimerSelectionId(int timerSelectionId) {
        this.timerSelectionId = timerSelectionId;
    }

    public String getTimerSelectionName() {
        return timerSelectionName;
    }

    public void setTimerSelectionName(String timerSelectionName) {
        this.timerSelectionName = timerSelectionName;
    }
}
