// Stand-in for the video engine (not available): a template file with the user data it carries.
package jallarix.engine.base;

public class QTemplateData {
    public String templateFile;
    public byte[] userData;
}
