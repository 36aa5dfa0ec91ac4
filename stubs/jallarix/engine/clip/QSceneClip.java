// Stand-in for the video engine (not available): a picture-in-picture clip whose elements are
// storyboards. The stand-in cannot read scene templates, so every scene has two elements, side by
// side, each centred in its half.
package jallarix.engine.clip;

import jallarix.engine.QEngine;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class QSceneClip extends QClip {
    private long templateId;
    private QSize sceneSize;
    private QStoryboard[] elements = new QStoryboard[2];

    /**
     * Returns 2 without an engine or size.
     */
    public int init(QEngine engine, long templateId, QSize sceneSize) {
        if (engine == null || sceneSize == null) {
            return 2;
        }
        this.engine = engine;
        setSceneTemplate(templateId, sceneSize);
        setProperty(12289, 1);
        setProperty(12290, new QMediaSource(3, false, templateId));
        return 0;
    }

    public void setSceneTemplate(long templateId, QSize sceneSize) {
        this.templateId = templateId;
        this.sceneSize = sceneSize;
    }

    public int getElementCount() {
        return elements.length;
    }

    /**
     * In 1/10000 of the scene: the left half for element 0, the right half for element 1.
     */
    public QRect getElementRegion(int index) {
        if (index < 0 || index >= elements.length) {
            return null;
        }
        return new QRect(index * 5000, 0, index * 5000 + 5000, 10000);
    }

    /**
     * 96: centred.
     */
    public int getElementSourceAlignment(int index) {
        return 96;
    }

    public synchronized int setElementSource(int index, QStoryboard storyboard) {
        if (index < 0 || index >= elements.length || storyboard == null) {
            return 2;
        }
        elements[index] = storyboard;
        return 0;
    }

    /**
     * storyboard becomes a handle on the element: changes made through it change the element.
     * Returns 2 for an empty element.
     */
    public synchronized int getElementSource(int index, QStoryboard storyboard) {
        if (index < 0 || index >= elements.length || elements[index] == null || storyboard == null) {
            return 2;
        }
        elements[index].shareTo(storyboard);
        return 0;
    }

    public synchronized int swapElementSource(int first, int second) {
        if (first < 0 || second < 0 || first >= elements.length || second >= elements.length) {
            return 2;
        }
        QStoryboard element = elements[first];
        elements[first] = elements[second];
        elements[second] = element;
        return 0;
    }

    /**
     * The scene lasts as long as its longest element.
     */
    @Override
    public synchronized int getRealVideoDuration() {
        int duration = 0;
        for (QStoryboard element : elements) {
            if (element != null) {
                duration = Math.max(duration, element.getDuration());
            }
        }
        return duration;
    }

    /**
     * 12291 gives the scene size and duration.
     */
    @Override
    public synchronized Object getProperty(int id) {
        if (id != 12291) {
            return super.getProperty(id);
        }
        QVideoInfo info = new QVideoInfo();
        info.set(3, sceneSize == null ? 0 : sceneSize.mWidth);
        info.set(4, sceneSize == null ? 0 : sceneSize.mHeight);
        info.set(5, getRealVideoDuration());
        return info;
    }

    /**
     * A scene copy shares the element storyboards.
     */
    @Override
    public synchronized int duplicate(QClip dst) {
        int ret = super.duplicate(dst);
        if (ret == 0 && dst instanceof QSceneClip) {
            QSceneClip scene = (QSceneClip) dst;
            scene.templateId = templateId;
            scene.sceneSize = sceneSize;
            scene.elements = elements.clone();
        }
        return ret;
    }

    @Override
    public synchronized void unInit() {
        super.unInit();
        elements = new QStoryboard[2];
    }
}
