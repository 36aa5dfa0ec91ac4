// Stand-in for the video engine (not available): the transition from a clip into the next one.
package jallarix.engine.clip;

public class QTransition {
    private String template;
    private int duration;
    private int cfgIndex;
    private int animatedCfg;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCfgIndex() {
        return cfgIndex;
    }

    public void setCfgIndex(int cfgIndex) {
        this.cfgIndex = cfgIndex;
    }

    public void setAnimatedCfg(int animatedCfg) {
        this.animatedCfg = animatedCfg;
    }
}
