/*
 * Builds a Retrofit instance on an OkHttp client and runs RxJava observables against it. The
 * nested Builder creates both builders in its constructor, with a connection pool, a 5-second
 * connect timeout, TLS based on the platform's default X509 trust manager and the default hostname
 * verifier. baseUrl, addConverterFactory and setNetwork then adjust those builders, and build
 * turns the result into a NetRequestClient. execute and execute2 differ only in the thread that
 * receives results.
 */
package cn.renlario.aonicardv.net;

import android.net.Network;
import android.text.TextUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetRequestClient {

	private Retrofit retrofit;

	private NetRequestClient(Retrofit.Builder builder) {
		this.retrofit = builder.build();
	}

	public Retrofit getRetrofit() {
		return retrofit;
	}

	/**
	 * Work is subscribed on the IO scheduler and results are also delivered on IO, so the
	 * subscriber must not touch views directly. Unsubscription is moved to the Android main
	 * thread.
	 */
	public Subscription execute(Observable observable,Subscriber subscriber){
		return observable.subscribeOn(Schedulers.io()).unsubscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
				.subscribe(subscriber);
	}

	/**
	 * Same as execute, but onNext, onError and onCompleted arrive on the main thread, for
	 * subscribers that update the UI.
	 */
	public Subscription execute2(Observable observable,Subscriber subscriber){
		return observable.subscribeOn(Schedulers.io()).unsubscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(subscriber);
	}

	public static class Builder {

		private static final int DEFAULT_MAXIDLE_CONNECTIONS = 5;
		/**
		 * Keep-alive time in seconds, matching the TimeUnit.SECONDS passed when the pool is
		 * created.
		 */
		private static final long DEFAULT_KEEP_ALIVEDURATION = 8;

		private Retrofit.Builder builder;

		private OkHttpClient.Builder okHttpBuilder;

		public Builder() {
			if (builder == null) {
				ConnectionPool pool = new ConnectionPool(DEFAULT_MAXIDLE_CONNECTIONS, DEFAULT_KEEP_ALIVEDURATION, TimeUnit.SECONDS);
				okHttpBuilder = new OkHttpClient.Builder();
				// 500 * 10 milliseconds gives a connect timeout of 5000 ms.
				okHttpBuilder.connectionPool(pool).connectTimeout(500 * 10, TimeUnit.MILLISECONDS).build();
				X509TrustManager xtm = getX509TrustManager();
				// OkHttp needs the trust manager alongside the socket factory, so the same
				// instance feeds both.
				okHttpBuilder.sslSocketFactory(getSSLSocketFactory(xtm), xtm);
				okHttpBuilder.hostnameVerifier(getHostNameVerifier());
				// The OkHttp client is built at this point, so later OkHttp changes take effect
				// only when setNetwork rebuilds the client and sets it on the Retrofit builder
				// again.
				builder = new Retrofit.Builder()
						.client(okHttpBuilder.build())
						.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
			}
		}

		public Builder baseUrl(String url) {
			// A null or empty URL is ignored and any earlier base URL stays. Retrofit's build
			// fails if no base URL was ever set.
			if (!TextUtils.isEmpty(url)) {
				builder.baseUrl(url);
			}
			return this;
		}

		public Builder addConverterFactory(Converter.Factory factory) {
			if (null != factory) {
				builder.addConverterFactory(factory);
			}
			return this ;
		}

		public Builder setNetwork(Network network) {
			if (null != network) {
				// Every socket the client opens is created by a NetworkSocketFactory for this
				// network, and the client is rebuilt so the change applies. A null network keeps
				// the current socket factory.
				okHttpBuilder.socketFactory(new NetworkSocketFactory(network));
				builder.client(okHttpBuilder.build());
			}
			return this ;
		}

		public NetRequestClient build(){
			// Each call builds a fresh Retrofit from the shared Retrofit.Builder, so one Builder
			// can produce several clients.
			return new NetRequestClient(builder);
		}

		/**
		 * 得到一个信任管理器来进行处理https验证
		 */
		public X509TrustManager getX509TrustManager() {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// Initialising with a null KeyStore loads the platform's default trusted
				// certificates. The first X509 manager found is returned, and finding none is an
				// error.
				factory.init((KeyStore) null);
				for (TrustManager trustManager : factory.getTrustManagers()) {
					if (trustManager instanceof X509TrustManager) {
						return (X509TrustManager) trustManager;
					}
				}
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			} catch (KeyStoreException e) {
				throw new IllegalStateException(e);
			}
			throw new IllegalStateException("No X509TrustManager available");
		}

		/**
		 * 得到创建SSLSocketFactory的所需参数
		 */
		private SSLSocketFactory getSSLSocketFactory(X509TrustManager xtm) {
			SSLContext sslContext = null;
			try {
				sslContext = SSLContext.getInstance("SSL");
				sslContext.init(null, new TrustManager[]{xtm}, new SecureRandom());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
			return sslContext.getSocketFactory();
		}

		/**
		 * 获取一个默认的host验证器
		 */
		public HostnameVerifier getHostNameVerifier() {
			return HttpsURLConnection.getDefaultHostnameVerifier();
		}
	}

}
