// Stand-in for the video engine (not available): a theme cover clip. Its titles come from the
// theme template, which the stand-in cannot read, so a cover has no titles.
package jallarix.engine.cover;

import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QUserData;

public class QCover extends QClip {

    public int getTitleCount() {
        return 0;
    }

    public QBubbleTextSource getTitle(int index) {
        return null;
    }

    public QUserData getTitleUserData(int index) {
        return null;
    }

    public QTitleInfo getTitleDefaultInfo(int index, int languageId) {
        return null;
    }
}
