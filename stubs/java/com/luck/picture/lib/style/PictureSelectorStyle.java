// Stand-in for PictureSelector v3 (com.luck.picture.lib): the picker's look (the stand-in picker
// has one plain look).
package com.luck.picture.lib.style;

public class PictureSelectorStyle {
}
