/*
 * Caches Typeface objects loaded from font files in a bounded first-in-first-out queue, keyed by
 * the exact path string and shared through a lazily created singleton. getTypeface passes the path
 * to the inner queue. The queue returns null for empty or nonexistent paths and for load failures.
 * Otherwise it scans the cached entries in insertion order for a match, or loads the file and
 * evicts the oldest entry once capacity is reached. A cache hit does not move the entry, so
 * eviction follows load order, not use.
 */
package jallarix.utils.text;

import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.util.LinkedList;

public class QTypeFaceCache {

    private static final int DEFAULT_CAPACITY = 5;
    /**
     * Created on the first getInstance call with the default capacity of 5, then reused by every
     * later call.
     */
    private static QTypeFaceCache sharedInstance = null;

    private int cacheSize = DEFAULT_CAPACITY;
    private TypefaceQueue typefaceQueue = null;

    private QTypeFaceCache() {
        cacheSize = DEFAULT_CAPACITY;
        typefaceQueue = new TypefaceQueue(cacheSize);
    }

    /**
     * A capacity of zero or less falls back to 5, so passing 0 still gives a five-entry queue.
     */
    private QTypeFaceCache(int capacity) {
        if(capacity > 0) {
            cacheSize = capacity;
        } else {
            cacheSize = DEFAULT_CAPACITY;
        }
        typefaceQueue = new TypefaceQueue(cacheSize);
    }

    public static QTypeFaceCache getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new QTypeFaceCache(DEFAULT_CAPACITY);
        }
        return sharedInstance;
    }

    public Typeface getTypeface(String fontPath) {
        return typefaceQueue.loadTypeface(fontPath);
    }

    /**
     * Returns false for null or empty paths and for paths with no file system entry, so
     * loadTypeface never tries to load them.
     */
    private static boolean isFileExists(String path) {
        if (path == null || path.length() <= 0) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    private class TypefaceQueue {

        private static final int DEFAULT_CAPACITY = 5;
        private String LOG_TAG = "SimpleFIFOTypefaceQueue";
        private int capacity = 0;
        /**
         * Tracks the entry count alongside the list; every add and eviction changes both together.
         */
        private int size = 0;
        private LinkedList<TypefaceEntry> entries = null;

        private class TypefaceEntry {
            private String fontFile = null;
            private Typeface typeface = null;
        }

        public TypefaceQueue() {
            capacity = DEFAULT_CAPACITY;
            size = 0;
            entries = new LinkedList<TypefaceEntry>();
        }

        public TypefaceQueue(int cap) {
            if(cap > 0) {
                capacity = cap;
            } else {
                capacity = DEFAULT_CAPACITY;
            }
            size = 0;
            entries = new LinkedList<TypefaceEntry>();
        }

        public Typeface loadTypeface(String fontPath) {
            if(fontPath == null || fontPath.length() == 0) {
                return null;
            }
            if(!isFileExists(fontPath)) {
                return null;
            }
            // Linear search over at most capacity entries. Matching compares strings, so two
            // different spellings of the same file are cached as separate entries.
            for(int i = 0; i < size; ++i) {
                TypefaceEntry entry = entries.get(i);
                if(entry == null) {
                    continue;
                }
                if(entry.fontFile.compareTo(fontPath) == 0) {
                    return entry.typeface;
                }
            }
            Typeface typeface = null;
            // On failure the error is logged and null is returned without caching anything, so the
            // next call with that path tries the load again.
            try {
                typeface = Typeface.createFromFile(fontPath);
            } catch(Exception e) {
                Log.e(LOG_TAG, "can't create typeface from file:" + fontPath
                        + " because:" + e.getMessage());
            }
            if(typeface == null) {
                return null;
            }
            // Evict the oldest entry when the queue is full
            if(size >= capacity) {
                entries.removeFirst();
                --size;
            }
            TypefaceEntry tfe= new TypefaceEntry();
            tfe.fontFile = fontPath;
            tfe.typeface = typeface;
            entries.addLast(tfe);
            ++size;
            return typeface;
        }
    }
}
