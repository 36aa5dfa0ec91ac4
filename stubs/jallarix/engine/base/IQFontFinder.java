// Stand-in for the video engine (not available): the app's font lookup the engine calls back.
package jallarix.engine.base;

public interface IQFontFinder {
    String FindFont(int fontId);
}
