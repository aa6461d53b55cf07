/*
 * Mutable per-run template state: text, an execution stack, cached value, tag and flag.
 */
package unnamed;

import java.util.Stack;

public class TemplateContext{
    //模板内容
    public String text = "";
    //执行栈
    public Stack<Object> stack = new Stack<>();
    //模板栈上生成缓存对象
    public Object value = null;
    public String tag = null;
    public boolean flag = false;
}
