package com.garsator.clothes.screenrecorder;

public final class R {
  private R() {}
}
