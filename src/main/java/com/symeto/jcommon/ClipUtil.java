/*
 * Maps a task's trim-in and trim-out offsets, which count from the clip's trim-in, onto the clip's
 * own range, capping each result at the clip's trim-out.
 */
package com.symeto.jcommon;

public class ClipUtil {

    public static int getTSStreamTrimIn(int clipTrimIn,int clipTrimOut,int taskTrimIn) {
        int ret = taskTrimIn;
        if(ret<0)
            ret = 0;
        // A negative task trim-in is treated as 0. For example, clipTrimIn 100 and clipTrimOut 150
        // turn taskTrimIn 20 into 120 and taskTrimIn 70 into 150.
        if((clipTrimIn+ret)>clipTrimOut)
        {
            ret = clipTrimOut;
        }
        else
        {
            return clipTrimIn+ret;
        }
        return ret;
    }

    public static int getTSStreamTrimOut(int clipTrimIn,int clipTrimOut,int taskTrimOut){
        if((clipTrimIn+taskTrimOut)>clipTrimOut){
            return clipTrimOut;
        }else {
            return clipTrimIn+taskTrimOut;
        }
    }

}
