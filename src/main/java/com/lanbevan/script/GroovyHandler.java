package com.lanbevan.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * groovy的handler类，主要为了解决以下问题：
 * 1、如果groovy中使用匿名类，返回参数没法用正常的返回机制获取，直接赋值给返回参数的话，只会在函数内部生效。
 * 2、如果用groovy中的变量作为一个函数的输入参数去生成一个匿名类的话，内部再调用这个变量的话，程序会挂。
 *
 * 实现方式：
 * 1/、Handler功能函数和返回值都通过一个okMap来传递（统一接口）
 * 2、Handler调用动态参数，保证传递到okMap中
 * 3、通过繁琐的getHandlerAction创建handler，进一步说明GroovyHandler的使用场合并不多，这只是一种解决方式
 *
 * 例子1：不带参数，直接调用
 *   //获取一个GroovyHandler
 *   var handler=GroovyHandler.getHandlerAction(new GroovyHandlerAction(){
 *       public Object handler(String actionName,HashMap okMap){
 *          return 33773+"-----------";
 *       }
 *   },"222");
 *  //其他线程里面去调用handler
 *  new Thread(){
 *      var d={
 *          var ret=handler.invoke();
 *          return ret;
 *      }
 *  }.start();
 *
 *
 *  例子2：用之前全局变量aaa的值作为再次生成的匿名类的参数，然后返回值是一个变量ret
 *       var handler2;
 *       def d={
 *             var aaa="12345";
 *             var handler=GroovyHandler.getHandlerAction(new GroovyHandlerAction(){
 *                public Object handler(String actionName,HashMap okMap){
 *                    obj+="sssfffff"+aaa+"-----------"+c;
 *                    return obj;
 *                }
 *             },"111",["a","b","c"]);
 *	    //这里必须得转换一下，不然跳出去之后，aaa这个变量就被释放了
 *             handler2= handler;
 *             //其他线程里面去调用handler
 *             new Thread(){
 *                 var d={
 *                         //这里必须得生成一个匿名类来获取返回值，否则直接调用handler会报错
 *                         groovy.json.internal.LazyMap m = new groovy.json.internal.LazyMap();
 *                         m.a="aaaaaaaa";
 *                         m.b="bbbbbbbb";
 *                         m.c="dddddd";
 *                         var ret=handler.invoke(m);
 *                         return ret;
 *                      }
 *
 *                 }.start();
 *             }
 *      var ret1=d();
 *      println ret1;
 *      //这里等待500ms是为了让其他线程完成调用
 *      Thread.sleep(500);
 *      var ret2=handler2.invoke("--------");
 *      println ret2;
 */
public class GroovyHandler {
     /**
      * One map per instance, reused by every invoke call on this handler.
      */
     private HashMap<String,Object> mPara=new HashMap<String,Object>();
     private ArrayList<String> mParaNameList = new ArrayList<>();
     private String mInterfaceName=null;
     private ActionListener mActionListener=null;
     private ActionEvent mActionEvent=null;
     /**
      * Reserved key under which the listener stores its result. It must stay equal to
      * GroovyHandlerAction.GROOVY_RETURN_NAME, and no parameter may use it or its value would be
      * overwritten by the result.
      */
     private static String GROOVY_RETURN_NAME="groovy_interface_return";

     public static boolean mDebug = false;


    /**
     * 获取一个groovy类型的Handler
     * @param actionListener groovy模块暴露出的处理功能函数
     * @param interfaceName 实际执行的功能函数的名称
     * @param paraNames 参数列表
     * @return
     */
    public static GroovyHandler getHandlerAction(ActionListener actionListener, String interfaceName, String... paraNames){
         GroovyHandler ret=new GroovyHandler();

         if(actionListener==null){
             System.err.println("actionListener can't be null!");
             return null;
         }

         if(interfaceName==null){
             System.err.println("interfaceName can't be null!");
             return null;
         }

         // The source is only a placeholder; runHandlerAction replaces it with the parameter map.
         // The command carries interfaceName, which GroovyHandlerAction hands to handler() as
         // actionName.
         ret.mActionEvent=new ActionEvent("",0,interfaceName);
         ret.mInterfaceName=interfaceName;
         ret.mActionListener=actionListener;


         // Name order fixes the positional mapping in invoke. With names ["a","b","c"],
         // invoke("x","y","z") gives a=x, b=y, c=z.
         for(String paraName:paraNames){
             // A reserved name rejects the whole handler, not just that name.
             if(GROOVY_RETURN_NAME.equals(paraName)){
                 System.err.println("Para name can't be groovy_interface_return!");
                 return null;
             }
             ret.mParaNameList.add(paraName);
         }

         return ret;
     }


    public Object invoke(Object... paras){
        // Drops the previous call's values and its stored return value, so a result never carries
        // over to the next call.
        mPara.clear();

        // Only more values than names is rejected. Each given value fills the declared name at the
        // same position; names without a value stay unset.
        if(paras.length>mParaNameList.size()){
            System.err.println("paras size should equal to paraNames size!");
            return null;
        }

        for(int i=0;i< paras.length;i++){
            mPara.put(mParaNameList.get(i),paras[i]);
        }

        return runHandlerAction();
    }

    /**
     * Whatever the listener stored under GROOVY_RETURN_NAME is the result. If nothing was stored,
     * the result is null.
     */
    private Object runHandlerAction(){
        mActionEvent.setSource(mPara);
        mActionListener.actionPerformed(mActionEvent);

        return mPara.get(GROOVY_RETURN_NAME);
    }

     /**
      * Uses the caller's map itself rather than a copy. With a GroovyHandlerAction listener, the
      * caller's map therefore gains the return-value entry afterwards.
      */
     public static Object invokeHandler(ActionListener actionListener, String actionName, HashMap<String, Object> paras){
         GroovyHandler ret=GroovyHandler.getHandlerAction(actionListener,actionName);
         ret.mPara=paras;
         ret.mParaNameList=new ArrayList<>(paras.keySet());

         return ret.runHandlerAction();
     }

     /**
      * Arguments alternate name and value: ("a",1,"b",2) gives a=1, b=2. No arguments runs the
      * listener with an empty map.
      */
     public static Object invokeHandler(ActionListener actionListener, String actionName, Object... paraNameValues){
         GroovyHandler ret=GroovyHandler.getHandlerAction(actionListener,actionName);

         //暖心照顾：如果等于1的话，检测0是不是HashMap，如果是的话则走HashMap的流程，统一化参数调用
         if((paraNameValues.length%2)!=0){
            // A single HashMap argument is treated like the map overload of invokeHandler. Any
            // other odd count is rejected.
            if(paraNameValues.length==1&& paraNameValues[0] instanceof HashMap){
                ret.mPara=(HashMap<String, Object>) paraNameValues[0];
                ret.mParaNameList=new ArrayList<>(ret.mPara.keySet());
                return ret.runHandlerAction();
            }else{
                System.err.println("paraNameValues should be paraName, paraValue list!");
                return null;
            }
         }

         for(int i=0;i<paraNameValues.length;i+=2){
             ret.mParaNameList.add((String)paraNameValues[i]);
             ret.mPara.put((String) paraNameValues[i],paraNameValues[i+1]);
         }

         return ret.runHandlerAction();
     }

}
