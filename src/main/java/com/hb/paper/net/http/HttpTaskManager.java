/*
 * Runs a public static method, named by class and method name, on a cached thread pool and
 * delivers its return value to a Handler as a Message. On success, what is the caller's task id
 * and obj is the returned value; on failure, what is one of the error codes and obj stays null.
 * Exceptions thrown inside the called method are unwrapped first, so an HttpError.HttpIOException
 * from HttpRequests, for example, arrives as ERROR_NETWORK.
 */
package com.hb.paper.net.http;

import android.os.Handler;
import android.os.Message;

import com.hb.common.android.log.Logger;
import com.hb.weex.net.http.HttpError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务：在后台线程以反射调用 className.methodName(args)，结果以任务号为 what 发给 Handler；
 * 出错时 what 为错误码：1 没有接口函数，2 HTTP 协议错误，3 网络错误，7 没有反射类，8 空指针，9 安全错误，10 其他。
 */
public class HttpTaskManager {
    /**
     * Error codes share the what field with task ids, so a task id equal to one of these values
     * looks the same as that error when read from what alone.
     */
    public static final int ERROR_NO_METHOD = 1;
    public static final int ERROR_HTTP_PROTOCOL = 2;
    public static final int ERROR_NETWORK = 3;
    public static final int ERROR_NO_CLASS = 7;
    public static final int ERROR_NULL_POINTER = 8;
    public static final int ERROR_SECURITY = 9;
    public static final int ERROR_OTHER = 10;

    private static HttpTaskManager instance;

    /**
     * Idle threads are reused and a new thread is made when all are busy, so any number of tasks
     * can run at the same time.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Lazy singleton; synchronized ensures that only one instance is made.
     */
    public static synchronized HttpTaskManager getInstance() {
        if (instance == null) {
            instance = new HttpTaskManager();
        }
        return instance;
    }

    /**
     * Example: setTask(5, handler, "com.hb.paper.net.http.HttpRequests", "postRequestPortal_hb",
     * new Object[]{address, service, json}) runs the request off the calling thread, and handler
     * then receives what 5 with the response string in obj.
     */
    public void setTask(final int taskId, final Handler handler, final String className,
                        final String methodName, final Object[] args) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    // invoke(null, ...) works because findMethod accepts only static methods; a
                    // null args array stands for a method with no parameters.
                    msg.obj = findMethod(Class.forName(className), methodName, args).invoke(null, args);
                    msg.what = taskId;
                } catch (InvocationTargetException e) {
                    // Maps the exception the invoked method itself threw, not the reflection
                    // wrapper.
                    msg.what = errorCode(e.getTargetException());
                    Logger.e("HttpTaskManager", className + "." + methodName, e.getTargetException());
                } catch (Exception e) {
                    // Covers failures of the lookup and of the call itself:
                    // ClassNotFoundException, NoSuchMethodException, IllegalAccessException, and
                    // IllegalArgumentException for arguments invoke cannot convert, which becomes
                    // ERROR_OTHER.
                    msg.what = errorCode(e);
                    Logger.e("HttpTaskManager", className + "." + methodName, e);
                }
                // With a null handler the task still runs, but its result is dropped.
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Picks a public static method, declared or inherited, by name, parameter count and argument
     * types. If several fit, the first one in getMethods order wins, and that order is not
     * specified.
     */
    private static Method findMethod(Class<?> type, String name, Object[] args) throws NoSuchMethodException {
        int count = args == null ? 0 : args.length;
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == count && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            // A null argument matches any parameter, and a primitive parameter matches any
            // argument here; invoke later rejects values it cannot unbox, such as a String passed
            // for an int.
            if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static int errorCode(Throwable e) {
        // Any type not listed here, IllegalArgumentException for one, falls through to
        // ERROR_OTHER.
        if (e instanceof NoSuchMethodException) {
            return ERROR_NO_METHOD;
        } else if (e instanceof HttpError.HttpProtocolException) {
            return ERROR_HTTP_PROTOCOL;
        } else if (e instanceof HttpError.HttpIOException) {
            return ERROR_NETWORK;
        } else if (e instanceof ClassNotFoundException) {
            return ERROR_NO_CLASS;
        } else if (e instanceof NullPointerException) {
            return ERROR_NULL_POINTER;
        } else if (e instanceof SecurityException || e instanceof IllegalAccessException) {
            return ERROR_SECURITY;
        }
        return ERROR_OTHER;
    }
}
