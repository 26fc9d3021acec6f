package cn.calnotra.activitys.fileexplorer;

import cn.calnotra.activitys.base.SimbaHeaderActivity;

/**
 * Base of the file pickers: a screen with the header; its layout sends the bottom button's
 * clicks to the screen's onClick(View).
 */
public class FileBaseActivity extends SimbaHeaderActivity {
}
