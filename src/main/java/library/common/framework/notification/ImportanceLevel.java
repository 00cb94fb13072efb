package library.common.framework.notification;

import android.support.annotation.IntDef;

/**
 * 重要等级
 */
@IntDef({ImportanceLevel.IMPORTANCE_NONE,
        ImportanceLevel.IMPORTANCE_MIN,
        ImportanceLevel.IMPORTANCE_LOW,
        ImportanceLevel.IMPORTANCE_DEFAULT,
        ImportanceLevel.IMPORTANCE_HIGH})
public @interface ImportanceLevel {
    /**
     * 相当于关闭通知。通知一直不显示，状态栏通知被隐藏，禁止发出声音（提示音和震动）
     */
    int IMPORTANCE_NONE = 0;
    /**
     * 锁屏时不显示。通知不在状态栏中显示，禁止发出声音（提示音和震动），在通知列表靠后显示
     */
    int IMPORTANCE_MIN = 1;
    /**
     * 静默（无提示音）。通知在状态栏中显示，但不显示横幅，锁屏时不显示
     */
    int IMPORTANCE_LOW = 2;
    /**
     * 有声音，通知在状态栏中显示，但不显示横幅
     */
    int IMPORTANCE_DEFAULT = 3;
    /**
     * 有声音。通知在状态栏中显示，显示横幅，发出声音
     */
    int IMPORTANCE_HIGH = 4;

}
