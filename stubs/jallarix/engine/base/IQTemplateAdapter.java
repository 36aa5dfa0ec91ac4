// Stand-in for the video engine (not available): the app's template lookup the engine calls back.
package jallarix.engine.base;

public interface IQTemplateAdapter {
    long getTemplateID(String templatePath);

    String getTemplateFile(long templateId);

    String getTemplateExternalFile(long templateId, int missionId, int objectId);
}
