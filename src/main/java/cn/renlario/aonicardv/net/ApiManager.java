/*
 * Declares the Retrofit calls for firmware checks, file download and file upload. Each call takes
 * its full URL through @Url and returns an RxJava Observable.
 */
package cn.renlario.aonicardv.net;

import cn.renlario.aonicardv.bean.FirmwareBean;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiManager {
  @GET
  Observable<FirmwareBean> checkFirmwareUpdate(@Url String url);

  @GET
  @Streaming
  Observable<ResponseBody> downloadFile(@Url String url);

  @POST
  Observable<String> uploadFile(@Url String url, @Body RequestBody body);
}
