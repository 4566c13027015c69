package com.norrezo.business.common.fpk;

import com.norrezo.found.ui.action.ConfigAction;
import com.norrezo.found.ui.util.SwtUtil;

public class FpkToolAction extends ConfigAction {

    public FpkToolAction(String text) {
        super(text);
    }
 
    @Override
    public void run() {
        // Each use starts from an empty folder of extracted sub-files.
        FpkFileUtil.initFpkDir();
        // Opens a new pack dialog on the default shell each time the action runs.
        FPKpackDialog dlg = new FPKpackDialog(SwtUtil.getDefaultShell());
        dlg.open();
    }

}
