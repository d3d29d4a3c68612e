/*
 * Callback for reporting progress as a file length, a running total and a position.
 */
package com.obtenor.washington.liveweather.fileuploadingoperation;

public interface UpdateFileProgress {

  public  void UpdateProcess(int fileLength, int total, int pos);
}
