/*
 * Routes a waiter client request to a handler method by reflection and returns its response.
 * handleRequest first rejects every request while the shop's business status is 3, then requires a
 * valid token for every service except "login.t". It then picks a service class by the Service
 * string and lets dispatch find and call the method whose ServiceName matches the request's Name.
 * Found methods are cached in one static map per service, and every path ends by stamping defaults
 * onto the response.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.raldelor.android.pos.waiter.basebean.WaiterRequest;
import com.raldelor.android.pos.waiter.basebean.WaiterResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RequestRouter {

    /**
     * Caches from ServiceName value to Method, filled lazily by dispatch and never cleared; one
     * map per service keeps equal names in different classes apart.
     */
    private static ArrayMap<String, Method> loginMethods;
    private static ArrayMap<String, Method> dataMethods;
    private static ArrayMap<String, Method> billMethods;
    private static ArrayMap<String, Method> memberMethods;

    static {
        loginMethods = new ArrayMap<>();
        dataMethods = new ArrayMap<>();
        billMethods = new ArrayMap<>();
        memberMethods = new ArrayMap<>();
    }


    /**
     * 根据{@link WaiterRequest#Service}参数分配相应服务
     * 执行并返回结果
     */
    public static WaiterResponse handleRequest(WaiterRequest waiterRequest) {

        WaiterResponse waiterResponse = new WaiterResponse();
        // Checked before the token, so a status of 3 answers every request, login included, with
        // an error.
        if (ShopSession.getBusinessStatus() == 3) {
            ResponseErrors.setErrorMessage(waiterResponse, "门店尚未开始营业");
            fillDefaults(waiterResponse);
            return waiterResponse;
        }

        // Only "login.t" may pass without a token; every other Service, unknown ones included,
        // needs a token that ShopSession accepts.
        if (!TextUtils.equals(waiterRequest.Service, "login.t") && !isTokenValid(waiterRequest)) {
            //token 无效
            ResponseErrors.setTokenInvalid(waiterResponse);
            fillDefaults(waiterResponse);
            return waiterResponse;

        }

        // A Service matching no case keeps the empty response created above, which fillDefaults
        // then marks with Status "0".
        switch (waiterRequest.Service) {
            case "login.t":
                waiterResponse = dispatch(loginMethods, LoginServiceProvider.getServiceClass(), waiterRequest);
                break;
            case "data.t":
                waiterResponse = dispatch(dataMethods, DataServiceProvider.getServiceClass(), waiterRequest);
                break;
            case "bill.t":
                waiterResponse = dispatch(billMethods, com.raldelor.android.pos.waiter.business.bill.WaiterPayClassProvider.getTargetClass(), waiterRequest);
                break;
            case "member.t":
                waiterResponse = dispatch(memberMethods, ClassHolder.getTargetType(), waiterRequest);
                break;
        }
        fillDefaults(waiterResponse);
        return waiterResponse;

    }


    /**
     * Stamps the current time and the app version fields, and sets Status to "0" only when none
     * was set, so a status set earlier survives.
     */
    private static WaiterResponse fillDefaults(WaiterResponse waiterResponse) {
        if (waiterResponse == null) {
            waiterResponse = new WaiterResponse();
        }
        waiterResponse.ServiceTime = DateUtils.now();
        if (TextUtils.isEmpty(waiterResponse.Status)) {
            waiterResponse.Status = "0";
        }
        waiterResponse.BuildVersion = com.raldelor.android.pos.base.AppInfo.buildVersion;
        waiterResponse.Version = com.raldelor.android.pos.base.AppInfo.version;
        return waiterResponse;
    }

    private static boolean isTokenValid(WaiterRequest waiterRequest) {
        // A missing or empty token fails without calling ShopSession.checkToken.
        return waiterRequest != null && !TextUtils.isEmpty(waiterRequest.Token) ? ShopSession.checkToken(waiterRequest.Token) : false;
    }

    /**
     * 按请求的Name在目标类中查找带{@link ServiceName}注解的方法，缓存后通过反射调用
     *
     * @param storage     已缓存的接口名与{@link Method}
     * @param target      目标服务{@link Class}类型
     * @param waiterRequest 客户端请求
     * @return 执行结果
     */
    private static WaiterResponse dispatch(ArrayMap<String, Method> storage, Class target, WaiterRequest waiterRequest) {

        WaiterResponse waiterResponse = new WaiterResponse();
        Method targetMethod = storage.get(waiterRequest.Name);
        if (targetMethod == null) {
            Method methods[] = target.getDeclaredMethods();
            if (methods != null && methods.length > 0) {
                // The scan does not stop at the first match, so if two methods share a ServiceName
                // value the last in getDeclaredMethods order is cached; setAccessible lets private
                // handlers be invoked.
                for (Method method : methods) {
                    method.setAccessible(true);
                    ServiceName serviceName = method.getAnnotation(ServiceName.class);
                    if (serviceName != null && TextUtils.equals(serviceName.value(), waiterRequest.Name)) {
                        targetMethod = method;
                        storage.put(serviceName.value(), method);
                    }
                }
            }
        }
        // Names that match nothing are not cached, so each repeated request for one rescans the
        // class.
        if (targetMethod == null) {
            ResponseErrors.setErrorMessage(waiterResponse, "无此接口");
            return waiterResponse;
        } else {
            try {
                // Handlers must be static, since the Class object is passed as receiver, which
                // reflection ignores only for static methods; they take one WaiterRequest and must
                // return a WaiterResponse, or the cast below throws.
                Object obj = targetMethod.invoke(target, waiterRequest);
                if (obj != null) {
                    return (WaiterResponse) obj;
                }
                return null;
            } catch (IllegalAccessException e) {
                // After either exception the response carries an error message.
                e.printStackTrace();
                ResponseErrors.setErrorMessage(waiterResponse, "接口执行异常");
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
                ResponseErrors.setErrorMessage(waiterResponse, "接口执行异常");
            }
        }
        return waiterResponse;
    }


}
