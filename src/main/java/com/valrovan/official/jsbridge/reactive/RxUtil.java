/*
 * Dispatches calls from H5 pages to Java objects by reflection, through one process-wide singleton
 * that holds the registered objects and the most recently registered WebView. post walks every
 * registered object, takes the first declared method that carries ValroVanJavascriptInterface and
 * whose name equals the requested function name, and builds its arguments, inserting a fresh
 * instance of an annotated nested callback class when one fits a parameter. That callback is given
 * the request's callback function name and the stored WebView before the method is invoked.
 * register must run before post so the WebView is set.
 */
package com.valrovan.official.jsbridge.reactive;

import android.util.Log;
import android.util.Pair;

import com.valrovan.official.jsbridge.dto.CallNativeRequest;
import com.valrovan.official.jsbridge.logic.CallJsHandler;
import com.valrovan.official.jsbridge.reactive.annotation.ValroVanJavascriptCallback;
import com.valrovan.official.jsbridge.reactive.annotation.ValroVanJavascriptInterface;
import com.valrovan.official.jsbridge.view.OverSeaWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * H5与Native交互框架的核心逻辑
 * 将H5的调用请求分发给已注册对象中注解了
 * {@link com.valrovan.official.jsbridge.reactive.annotation.ValroVanJavascriptInterface}
 * 且方法名匹配的Method进行反射调用
 */
public class RxUtil {

	private static RxUtil sRxUtil;
	/**
	 * 注册在RxUtil总线上的观察者，其中注解了
	 * {@link com.valrovan.official.jsbridge.reactive.annotation.ValroVanJavascriptInterface}
	 * 的方法可被H5调用
	 */
	private List<Object> listenerList = new ArrayList<Object>();

	// 单例
	private RxUtil() {
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls still share one instance.
	 */
	public static synchronized RxUtil get() {
		if (sRxUtil == null) {
			sRxUtil = new RxUtil();
		}
		return sRxUtil;
	}


	/**
	 * 获取注册时传入的WebView
	 */
	public OverSeaWebView getWebView() {
		return mWebView;
	}

	private OverSeaWebView mWebView;


	/**
	 * 注册Java对象到Javascript
	 */
	public void register(OverSeaWebView webView, Object object) {
		// Each registration overwrites the stored WebView, so callbacks for every registered
		// object use the WebView passed last.
		mWebView = webView;
		listenerList.add(object);
	}

	/**
	 * 取消注册Java对象
	 */
	public void unregister(Object object) {
		// Only the first equal entry is removed, and the WebView is kept while any object remains
		// registered.
		listenerList.remove(object);
		// The page that registered last is closed once nothing is registered; let its WebView go.
		if (listenerList.isEmpty()) {
			mWebView = null;
		}
	}


	public void post(CallNativeRequest callNativeRequest) {
		/**
		 * 找到注解了的java方法
		 */
		for (Object object : listenerList) {
			// 得到java对象中满足条件的方法和参数
			Method matchMethod = getMatchValroVanJsInterfaces(object, callNativeRequest);
			// Objects without a matching method are skipped, but every object that has one is
			// invoked, so a name shared by two registered objects runs on both.
			if (matchMethod == null) {
				continue;
			}
			try {
				String[] params = callNativeRequest.getParams();
				// Null when no annotated nested class fits a parameter or instantiation fails; the
				// method is then called without a callback.
				Pair<Integer, Object> callbackParam = getCallbackParam(object, matchMethod);
				if (callbackParam != null && callbackParam.second != null) {
					((CallJsHandler) callbackParam.second).setCallbackFuncName(callNativeRequest.getCallbackFunc());
					((CallJsHandler) callbackParam.second).setupWebview(mWebView);
				}
				//将获取到的参数放到与反射的方法对应的变量中去
				Object[] args = makeupParams(callbackParam, params);
				// Null or empty arguments select the no-argument invoke.
				if (args != null && args.length != 0) {
					matchMethod.invoke(object, args);
				} else {
					matchMethod.invoke(object);
				}
			} catch (IllegalAccessException e) {
				// Reflection failures are only printed, and the loop moves on to the next object.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}


	//查找注解了LeNiuJavascriptInterface且方法名匹配的方法
	private Method getMatchValroVanJsInterfaces(Object object, CallNativeRequest callNativeRequest) {
		Class<? extends Object> clazz = object.getClass();
		// Only methods declared on the object's own class are searched, not inherited ones;
		// parameter count and types are not compared.
		Method[] methods = clazz.getDeclaredMethods();
		if (methods != null) {
			// 找到注解了LeNiuJavascriptInterface的方法,
			// 如果找到对应的，可能存在名相同的方法，但参数（个数、类型）不匹配这里不做匹配校验。
			for (Method method : methods) {
				if (method.isAnnotationPresent(ValroVanJavascriptInterface.class)) {
					if (isMethodMatch(method, callNativeRequest)) {
						// 注解了的有效方法，方法名匹配
						return method;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 判断方法名是否与请求中的方法名一致
	 */
	private boolean isMethodMatch(Method method, CallNativeRequest callNativeRequest) {
		if (method == null || callNativeRequest == null) {
			return false;
		}
		// 方法名
		String callFuncName = callNativeRequest.getFuncName();
		// A null or blank requested name never matches any method.
		if (method != null && callFuncName != null && !"".equals(callFuncName.trim())) {
			if (method.getName() != null && method.getName().equals(callFuncName)) {
				// 方法名匹配成功
				return true;
			}
		}
		return false;
	}

	private Pair<Integer, Object> getCallbackParam(Object object, Method method) {
		Class<?>[] nestedClasses = object.getClass().getDeclaredClasses();
		Class<?>[] parameterTypes = method.getParameterTypes();

		if (nestedClasses == null) {
			return null;
		}

		if (parameterTypes == null) {
			return null;
		}

		// The first annotated nested class assignable to any parameter wins, and that parameter's
		// position becomes the insertion index.
		for (Class nestedClass : nestedClasses) {
			if (nestedClass.isAnnotationPresent(ValroVanJavascriptCallback.class)) {
				for (int i = 0; i < parameterTypes.length; i++) {
					if (parameterTypes[i].isAssignableFrom(nestedClass)) {
						try {
							// newInstance needs an accessible no-argument constructor.
							return new Pair<Integer, Object>(i, nestedClass.newInstance());
						} catch (InstantiationException e) {
							e.printStackTrace();
							return null;
						} catch (IllegalAccessException e) {
							e.printStackTrace();
							return null;
						}
					}
				}
			}
		}
		return null;
	}

	//callbackParamPair.first是回调参数的位置，callbackParamPair.second是回调对象，params是除了callback外的其他参数
	//将回调对象插入到params中对应位置，null参数用空串代替
	public Object[] makeupParams(Pair<Integer, Object> callbackParamPair, Object[] params) {
		// Without a callback, the request parameters pass through unchanged.
		if (callbackParamPair == null) {
			return params;
		} else {
			if (params == null || params.length == 0) {
				// With no parameters, the callback becomes the only argument whatever index was
				// found.
				return new Object[]{callbackParamPair.second};
			}
			// Example: params {"a", null} with the callback at index 1 gives {"a", callback, ""},
			// since null becomes an empty string and the callback is inserted at its parameter
			// position.
			ArrayList<Object> objectArrayList = new ArrayList<Object>();
			for (int i = 0; i < params.length; i++) {
				Log.i("h5frame", String.valueOf(params[i]));
				if ((params[i]) == null) {
					objectArrayList.add("");
				} else {
					if (Long.class.equals(params[i].getClass())) {
						objectArrayList.add(Long.parseLong((String) params[i]));
					} else {
						objectArrayList.add(params[i]);
					}
				}
			}
			//将回调对象插入到指定的参数下标中
			objectArrayList.add(callbackParamPair.first, callbackParamPair.second);
			return objectArrayList.toArray();
		}
	}

	//判断字符串是否为空
	private boolean isEmpty(String target) {
		// Whitespace-only strings count as empty.
		if (target == null || target.trim().equals("")) {
			return true;
		}
		return false;
	}
}
