// Stand-in for the XSnow (ViseHttp) request callback, under the short name the app's code uses (not served).
package j.z.c.f.c;

/**
 * A request's answer: a(T) with the decoded body, a(code, message) when the request failed.
 */
public abstract class a<T> {

    public abstract void a(T data);

    public abstract void a(int errCode, String errMsg);
}
