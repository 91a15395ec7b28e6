// Stand-in for the Weex SDK (com.taobao.weex): a page instance. It fetches the page bundle and
// shows its text in a plain view, calls a module's @JSMethod as the JS bridge would, and hands
// fired global events to the listeners JS added.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {

    /** Told when a page has been rendered (or failed to). */
    public interface RenderListener {
        void onViewCreated(WXSDKInstance instance, View view);

        void onException(WXSDKInstance instance, String errCode, String msg);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> modules = new HashMap<String, WXModule>();
    private final Map<String, List<JSCallback>> eventListeners = new HashMap<String, List<JSCallback>>();
    private RenderListener renderListener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(RenderListener listener) {
        renderListener = listener;
    }

    /** Downloads the page bundle in the background and shows its text lines as the page. */
    public void renderByUrl(final String pageName, final String url) {
        // Unlike Weex, which runs the fetched bundle as JavaScript and renders the components it
        // builds, this stub never runs it. The page it hands to onViewCreated is just a vertical
        // list of the bundle's non-blank lines, each trimmed into a TextView, and pageName goes
        // unused.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new IllegalStateException("HTTP " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    final String text = out.toString("UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout page = new LinearLayout(context);
                            page.setOrientation(LinearLayout.VERTICAL);
                            for (String line : text.split("\n")) {
                                if (line.trim().length() > 0) {
                                    TextView view = new TextView(context);
                                    view.setText(line.trim());
                                    view.setPadding(24, 16, 24, 16);
                                    page.addView(view);
                                }
                            }
                            if (renderListener != null) {
                                renderListener.onViewCreated(WXSDKInstance.this, page);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (renderListener != null) {
                                renderListener.onException(WXSDKInstance.this, "wx_network_error", String.valueOf(e));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** What the page's JS does with globalEvent.addEventListener(name, callback). */
    public void addEventListener(String eventName, JSCallback callback) {
        List<JSCallback> list = eventListeners.get(eventName);
        if (list == null) {
            list = new ArrayList<JSCallback>();
            eventListeners.put(eventName, list);
        }
        list.add(callback);
    }

    /**
     * Unlike Weex, which passes the event to the page's JS runtime, this stub directly invokes the
     * Java callbacks stored by addEventListener, on the calling thread. It iterates over a copy,
     * so a callback that adds a listener does not change the current round.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        List<JSCallback> list = eventListeners.get(eventName);
        if (list != null) {
            for (JSCallback callback : new ArrayList<JSCallback>(list)) {
                callback.invoke(params);
            }
        }
    }

    /**
     * What the JS bridge does for weex.requireModule(module)[method](args...): the module is
     * created for this page on first use, arguments are converted to the method's parameter types
     * as JSON would carry them, and a uiThread method runs on the main thread.
     */
    public void callModuleMethod(String moduleName, String methodName, final Object... args) throws Exception {
        final WXModule module = module(moduleName);
        final Method method = findMethod(module.getClass(), methodName, args.length);
        final Object[] values = new Object[args.length];
        Type[] types = method.getGenericParameterTypes();
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] == null || args[i] instanceof JSCallback ? args[i]
                    : JSON.parseObject(JSON.toJSONString(args[i]), types[i]);
        }
        boolean uiThread = method.getAnnotation(JSMethod.class).uiThread();
        if (!uiThread || Looper.myLooper() == Looper.getMainLooper()) {
            method.invoke(module, values);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(module, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private WXModule module(String name) throws Exception {
        WXModule module = modules.get(name);
        if (module == null) {
            Class<? extends WXModule> type = WXSDKEngine.modules.get(name);
            if (type == null) {
                throw new IllegalArgumentException("no module " + name);
            }
            java.lang.reflect.Constructor<? extends WXModule> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            module = constructor.newInstance();
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return module;
    }

    private static Method findMethod(Class<?> type, String name, int count) throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == count
                    && method.getAnnotation(JSMethod.class) != null) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    public void onActivityDestroy() {
        modules.clear();
        eventListeners.clear();
    }
}
