/*
 * Turns an ActionEvent into a handler call: the event source is read as the parameter map, the
 * action command as the action name, and the result is stored back into that same map.
 */
package com.lanbevan.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

public abstract class GroovyHandlerAction implements ActionListener {
    static String GROOVY_RETURN_NAME="groovy_interface_return";
    /**
     * 从事件源取出参数表，执行handler，并把返回值写回参数表
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        final HashMap<String, Object> paras=(HashMap<String, Object>)(e.getSource());
        final Object ret=handler(e.getActionCommand(),paras);
        // Stored under the key that GroovyHandler reads its return value from after this callback
        // returns.
        paras.put(GROOVY_RETURN_NAME,ret);
    }

    /**
     * 实际执行的功能
     * @param para 输入输出参数
     * @return 返回值，以及所有的参数，需要能引用到方法外部，所以写了一个封装，应用方法，把需要输入输出的参数写在ohmap里面，
     *      如果要返回参数，直接给ohmap赋值就行了
     */
    public abstract Object handler(String actionName, HashMap<String, Object> para);
}
