/*
 * Lets an object expose a current integer position for reading and writing.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

public interface IPositionManager {
    int getCurrentPosition();
    void setCurrentPosition(int nPosition);
}
