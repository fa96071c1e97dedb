package com.braderen.mutagenesis.gui;

/**
 * The property is read on every call, so setting or clearing it at run time takes effect on the
 * next call.
 */
public class UiSettings
{
  // -Dmutagenesis.extraRows=true adds rows to the scroll range; false when unset
  public static boolean isExtraRowsEnabled()
  {
    return Boolean.getBoolean("mutagenesis.extraRows");
  }
}
