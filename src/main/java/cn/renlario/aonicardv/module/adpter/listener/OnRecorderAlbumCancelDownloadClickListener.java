/*
 * Callback asking to cancel the download of the recorder album item at a position.
 */
package cn.renlario.aonicardv.module.adpter.listener;

public interface OnRecorderAlbumCancelDownloadClickListener {
    void downloadCancel(int position);
}
