package com.jalnoren.plugin.magicview.common;

/**
 * One clip of the character's SVGA timeline: frames startFrame..endFrame (both inclusive), the
 * sound that starts with it and the callback run at its end.
 */
public class MagicViewSVGAAnimationBean {
    private final String name;
    /**
     * Public and mutable; the player reads them when the clip starts and at each tick. Frames 10
     * to 12 take three frame times.
     */
    public int startFrame;
    public int endFrame;
    private final boolean loop;
    private final int duration;
    /** Marker of the scripts: "13gift" self-media gift, "15gift" campaign award. */
    public String animationDesc;
    private String soundName;
    /**
     * Not carried over by deepCopyObject.
     */
    private AnimationEndCallback animationEndCallback;

    /**
     * desc becomes animationDesc and may be null.
     */
    public MagicViewSVGAAnimationBean(String name, int startFrame, int endFrame, boolean loop, int duration, String desc) {
        this.name = name;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loop = loop;
        this.duration = duration;
        this.animationDesc = desc;
    }

    /** An independent copy without the end callback, so repeats of a clip do not run it again; null for null. */
    public static MagicViewSVGAAnimationBean deepCopyObject(MagicViewSVGAAnimationBean bean) {
        if (bean == null) {
            return null;
        }
        // The copy shares only the immutable strings with the original.
        MagicViewSVGAAnimationBean copy = new MagicViewSVGAAnimationBean(bean.name, bean.startFrame, bean.endFrame,
                bean.loop, bean.duration, bean.animationDesc);
        copy.soundName = bean.soundName;
        return copy;
    }

    public String getName() {
        return name;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public AnimationEndCallback getAnimationEndCallback() {
        return animationEndCallback;
    }

    public void setAnimationEndCallback(AnimationEndCallback animationEndCallback) {
        this.animationEndCallback = animationEndCallback;
    }
}
