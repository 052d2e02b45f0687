/*
 * Gson-mapped holder for a JSON object with the keys activate, filename, overwrite, token and
 * values. Each field has a plain getter and setter with no checks. Boxed types let a key missing
 * from the JSON stay null rather than becoming zero, so callers must null-check before unboxing.
 */
package net.quamedor.equipment.entry.pyxis;

import com.google.gson.annotations.SerializedName;

public class SetMethodWrapper {
  @SerializedName("activate")
  private Integer activate;

  @SerializedName("filename")
  private String filename;

  @SerializedName("overwrite")
  private Integer overwrite;

  @SerializedName("token")
  private Long token;

  @SerializedName("values")
  private PyxisMethod.Values values;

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
