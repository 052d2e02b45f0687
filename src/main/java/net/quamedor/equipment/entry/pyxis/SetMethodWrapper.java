package net.quamedor.equipment.entry.pyxis;

import json.JsonKey;

public class SetMethodWrapper {
  @JsonKey("activate")
  private Integer activate;

  @JsonKey("filename")
  private String filename;

  @JsonKey("overwrite")
  private Integer overwrite;

  @JsonKey("token")
  private Long token;

  @JsonKey("values")
  private PyxisMethod.Values values;

  /**
   * Boxed types let a field stay null when nothing sets it, which is distinct from 0.
   */
  public Integer getActivate() {
    return activate;
  }

  public String getFilename() {
    return filename;
  }

  public Integer getOverwrite() {
    return overwrite;
  }

  public Long getToken() {
    return token;
  }

  public PyxisMethod.Values getValues() {
    return values;
  }

  public void setActivate(Integer param) {
    activate = param;
  }

  public void setFilename(String param) {
    filename = param;
  }

  public void setOverwrite(Integer param) {
    overwrite = param;
  }

  public void setToken(Long param) {
    token = param;
  }

  public void setValues(PyxisMethod.Values param) {
    values = param;
  }
}
