package com.mirirex.pip.photo.collage.maker.canvastext;

/**
 * One text item handed back by ApplyTextInterface.onOk.
 */
public class TextData {
}
