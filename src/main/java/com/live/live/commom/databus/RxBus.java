/*
 * Keeps one process-wide set of subscriber objects and delivers an event by reflection. Delivery
 * goes to each subscriber method marked @RxBusRegister whose first parameter type has the event's
 * exact class name. getInstance creates the bus on first use, register and unregister edit the
 * set, and send walks the set, calling callMethodByAnootaion once per subscriber.
 */
package com.live.live.commom.databus;

import android.util.Log;

import com.live.live.commom.http.IRequest;
import com.live.live.commom.http.IRespones;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

//事件总线
public class RxBus {

    private static volatile RxBus instance;
    /**
     * send iterates a snapshot of this copy-on-write set, so adding or removing a subscriber
     * during dispatch does not break the loop. Registering the same object twice keeps a single
     * entry.
     */
    private Set<Object> subscribers = new CopyOnWriteArraySet<>();

    private RxBus(){}

    public static synchronized RxBus getInstance(){
        if (instance == null){
            synchronized (RxBus.class){
                if (instance == null){
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static <R> Observable<IRespones> ChainProcess(final IRequest request){
        return Observable.create(new ObservableOnSubscribe<IRespones>() {
            @Override
            public void subscribe(ObservableEmitter<IRespones> emitter) throws Exception {

            }
        });
    }

    private void send(Object event){
        for (Object subscriber : subscribers){
            callMethodByAnootaion(subscriber , event);
        }
    }

    private void callMethodByAnootaion(Object subscriber , Object event){
        // getDeclaredMethods returns only the methods declared on the subscriber's own class, not
        // inherited ones.
        final Method[] methods = subscriber.getClass().getDeclaredMethods();

        for (int i = 0; i < methods.length; i++){
            try {
                if (methods[i].isAnnotationPresent(RxBusRegister.class)){
                    Class<?>[] params = methods[i].getParameterTypes();
                    String eventName = event.getClass().getName();
                    String paramsName = params[0].getName();

                    // The match is by exact class name, so an event subclass never reaches a
                    // method that takes its supertype. An annotated method with no parameters
                    // throws at params[0]; the catch logs that, and the scan moves on to the next
                    // method.
                    if (eventName.equals(paramsName)){
                        methods[i].invoke(subscriber , event);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("Exception-RXBUS","反射扫描异常");
            }
        }
    }

    public synchronized void register(Object subscriber){
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber){
        subscribers.remove(subscriber);
    }

}
