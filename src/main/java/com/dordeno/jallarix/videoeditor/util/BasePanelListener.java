package com.dordeno.jallarix.videoeditor.util;

import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.videoeditor.model.EffectInfoModel;

/**
 * Base of the listeners an editor panel reports to: a template that has a task to do first, and a
 * template that has to be downloaded before use.
 */
public interface BasePanelListener {
    void onMissionTriggered(EffectInfoModel effectInfoModel);

    void onDownloadTriggered(TemplateInfoMgr.TemplateInfo templateInfo);
}
