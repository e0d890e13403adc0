/*
 * Callback pair for a text-editing step: onOk delivers the resulting TextData list, and onCancel
 * reports dismissal.
 */
package com.mirirex.pip.photo.collage.maker.canvastext;

import java.util.ArrayList;

public interface ApplyTextInterface {

    public void onOk(ArrayList<TextData> arrayList);

    public void onCancel();
}
