/*
 * Wraps a caught exception or a bare error code in one checked exception that carries a byte
 * category from the TYPE_ constants and an int code. Objects are built only through the public
 * static factories. The factories network, file, xml, json, run and noData fix the category and
 * set code 0. The three exception overloads let a constructor work out the category from the cause
 * class and the code. Each path logs through Logger.i in the factory and again in the constructor.
 */
package com.ixdavex.bybaselib.app;

import com.ixdavex.bybaselib.util.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class MyException extends Exception {

	// 网络错误
	public static final byte TYPE_NETWORK = 1;
	// SocketException错误
	public static final byte TYPE_SOCKET = 2;
	// 返回数据不是指定的状态码
	public static final byte TYPE_HTTP_CODE = 3;
	// http请求失败
	public static final byte TYPE_HTTP_ERROR = 4;
	// XML解析错误
	public static final byte TYPE_XML = 5;
	// IO错误
	public static final byte TYPE_IO = 6;
	// 运行时错误
	public static final byte TYPE_RUN = 7;
	// JSON解析错误
	public static final byte TYPE_JSON = 8;
	// 文件未找到错误
	public static final byte TYPE_FILENOTFOUND = 9;
	// 请求超时
	public static final byte TYPE_TIMEOUT = 10;
	// 404
	public static final byte TYPE_404 = 11;
	// 服务器内部错误
	public static final byte TYPE_500 = 12;
	// 没有数据
	public static final byte TYPE_NODATA = 13;
	// 请求错误
	public static final byte TYPE_400 = 14;

	/**
	 * Read back through getType, widened to int.
	 */
	private byte type;
	private int code;

	public int getCode() {
		return this.code;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Keeps the given type and code exactly as passed; the cause only goes to the log line and the
	 * superclass.
	 */
	private MyException(byte type, int code, Exception cause) {

		super(cause);
		if (cause != null) {
			Logger.i("MyException", "MyException1_code=" + code + "\nException=" + cause.getLocalizedMessage());
		} else {
			Logger.i("MyException", "MyException1_code=" + code);
		}
		this.type = type;
		this.code = code;
	}

	/**
	 * Chooses the type in three passes, each able to override the one before: cause class, then
	 * code range, then exact code. Example: code 404 with an IOException cause becomes TYPE_IO,
	 * then TYPE_400, then TYPE_404.
	 */
	private MyException(int code, Exception cause) {
		super(cause);
		if (cause != null) {
			Logger.i("MyException", "MyException_code=" + code + "  Exception=" + cause.getLocalizedMessage());
			// ConnectException is a SocketException and both are IOExceptions, so the narrower
			// checks must come before the broader ones.
			if (cause instanceof UnknownHostException
					|| cause instanceof ConnectException) {
				this.type = TYPE_NETWORK;
			} else if (cause instanceof SocketTimeoutException) {
				// 请求超时的错误
				this.type = TYPE_TIMEOUT;
			} else if (cause instanceof SocketException) {
				this.type = TYPE_SOCKET;
			} else if (cause instanceof IOException) {
				this.type = TYPE_IO;
			} else {
				this.type = TYPE_RUN;
			}
		} else {
			// With no cause and a code that no later rule matches, such as 0 or 200, the type
			// stays TYPE_500.
			this.type = TYPE_500;
			Logger.i("MyException", "MyException2_code=" + code);
		}
		if (code >= 400 && code < 500) {
			this.type = TYPE_400;
		} else if (code > 500) {
			this.type = TYPE_500;
		}
		switch (code) {
		case 100:
			this.type = TYPE_FILENOTFOUND;
			break;
		case 101:
			this.type = TYPE_XML;
			break;
		case 102:
			this.type = TYPE_JSON;
			break;
		case 103:
			this.type = TYPE_NETWORK;
			break;
		case 500:
			this.type = TYPE_500;
			break;
		case 408:
			this.type = TYPE_TIMEOUT;
			break;
		case 404:
			this.type = TYPE_404;
			break;
		}
		this.code = code;
	}

	public static MyException exception(int code, Exception cause) {
		Logger.i("exception(int code, Exception e)");
		return new MyException(code, cause);
	}

	public static MyException exception(Exception cause) {
		Logger.i("exception( Exception e)");
		return new MyException(0, cause);
	}

	public static MyException exception(int errcode) {
		Logger.i("exception( int errcode)");
		return new MyException(errcode, null);
	}

	public static MyException network(Exception cause) {
		Logger.i("MyException network");
		return new MyException(TYPE_NETWORK, 0, cause);
	}

	public static MyException file(Exception cause) {
		Logger.i("MyException TYPE_FILENOTFOUND");
		return new MyException(TYPE_FILENOTFOUND, 0, cause);
	}

	public static MyException xml(Exception cause) {
		Logger.i("MyException TYPE_XML");
		return new MyException(TYPE_XML, 0, cause);
	}

	public static MyException json(Exception cause) {
		Logger.i("MyException TYPE_JSON");
		return new MyException(TYPE_JSON, 0, cause);
	}

	public static MyException run(Exception cause) {
		Logger.i("MyException TYPE_RUN");
		return new MyException(TYPE_RUN, 0, cause);
	}

	public static MyException noData(Exception cause) {
		Logger.i("MyException TYPE_NODATA");
		return new MyException(TYPE_NODATA, 0, cause);
	}
}
