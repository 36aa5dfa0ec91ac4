package com.dordeno.jallarix.videoeditor.util;

import jallarix.engine.base.IQTextTransformer;

/**
 * The text transformer registered with the engine for the texts it draws from templates.
 */
public class TxtTransformer implements IQTextTransformer {
}
