/*
 * Renders a markup template into an HTML string, filling loop blocks and variables from a data
 * map. renderXml streams the template through a relaxed XmlPullParser. Tags are emitted at once
 * unless a loop is open, and text is split into marker segments by TemplateParser. A loop-start
 * marker pushes a TemplateContext onto flagStack, and everything up to its end marker is buffered
 * there. Closing the outermost loop calls renderNode, which replays the body per list element,
 * while renderTags fills variables from the element, outer loops or the global map.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TemplateRenderer {
    /**
     * Apart from these two fields, rendering keeps all working state in locals, so render can be
     * called again after changing either one.
     */
    private String template = null;
    private Map data = null;


    public TemplateRenderer setTemplate(String template) {
        this.template = template;
        return this;
    }

    public TemplateRenderer setData(Map data) {
        this.data = data;
        return this;
    }

    public String render() {
        // A missing input yields an empty string, without the doctype that renderXml always writes
        // first.
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        if (data == null) {
            return "";
        }
        return renderXml();
    }

    private String renderXml() {
        StringBuilder stringBuilder = new StringBuilder();
        XmlPullParserFactory factory;
        XmlPullParser xmlPullParser;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();
            // Relaxed mode lets the parser accept HTML-style markup that is not well-formed XML.
            xmlPullParser.setFeature(Xml.FEATURE_RELAXED, true);
            xmlPullParser.setInput(new StringReader(template));
            // Written before parsing starts, so even a template that fails at once returns at
            // least the doctype.
            stringBuilder.append("<!DOCTYPE html>");
            int eventType = xmlPullParser.getEventType();
            StringBuilder flagSb = new StringBuilder("");
            // Open loop contexts, innermost on top. Tags and text met while a loop is open are
            // buffered in it instead of written out.
            Stack<TemplateContext> flagStack = new Stack<>();
            TemplateContext node;
            CharSequence attrName;
            CharSequence attrValue;
            StringBuilder tagText;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        // Tags are rebuilt from the parser. Attribute values are HTML-encoded and
                        // names written as is. An empty element such as a self-closing tag comes
                        // back as a start tag followed by an end tag.
                        flagSb.delete(0, flagSb.length());
                        flagSb.append("<").append(xmlPullParser.getName());
                        int count = xmlPullParser.getAttributeCount();
                        if (count > 0) {
                            flagSb.append(" ");
                            for (int index = 0; index < count; index++) {
                                attrName = xmlPullParser.getAttributeName(index);
                                attrValue = xmlPullParser.getAttributeValue(index);
                                flagSb.append(attrName).append("=\"").append(TextUtils.htmlEncode(attrValue.toString())).append("\"");
                            }
                        }
                        flagSb.append(">");

                        if (flagStack.size() > 0) {
                            // Inside a loop each start tag begins a new buffered piece on the
                            // innermost context; later end tags are appended to whatever piece is
                            // on top.
                            flagStack.peek().stack.push(new StringBuilder());
                            ((StringBuilder) flagStack.peek().stack.peek()).append(flagSb);
                        } else {
                            stringBuilder.append(flagSb);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Markers and the text beside them are taken one piece at a time, in
                        // order, so that text is kept.
                        for (String segment : TemplateParser.splitMarkers(xmlPullParser.getText())) {
                            tagText = new StringBuilder(segment);
                            //判断有没有结束标签
                            int endTagCount = TemplateParser.countEndTags(tagText.toString());
                            // End markers are handled before loop-start markers in the same
                            // segment, so one segment can close a loop and open the next.
                            if (endTagCount > 0) {
                                int tagCount = endTagCount;
                                while (tagCount > 0) {
                                    // Each end marker closes the innermost open loop. A nested
                                    // loop is stored in its parent's body and rendered once per
                                    // parent element. The outermost one is rendered now, with no
                                    // enclosing loops.
                                    node = flagStack.pop();
                                    if (flagStack.size() > 0) {
                                        node.flag = true;
                                        flagStack.peek().stack.push(node);
                                    } else {
                                        node.flag = true;
                                        stringBuilder.append(renderNode(node,null));
                                    }
                                    tagCount--;
                                }
                            }

                            //判断有没有循环对象
                            List<String> forTags = TemplateParser.findForeachTags(tagText.toString());
                            // Several loop-start markers in one segment open nested loops in the
                            // order found, the last one becoming innermost.
                            if (forTags.size() > 0) {
                                for (String tag : forTags) {
                                    node = new TemplateContext();
                                    node.text = tag;
                                    flagStack.push(node);
                                }
                            }

                            //如果没有结束标签和循环对象
                            if (endTagCount <= 0 & forTags.size() <= 0) {
                                // Text inside a loop is kept raw, because its variables depend on
                                // the current element and are resolved in renderNode.
                                if (flagStack.size() > 0) {
                                    //先放进去，等全部渲染完毕之后，在一起渲染
                                    flagStack.peek().stack.add(new StringBuilder(tagText.toString()));
                                } else {
                                    // Top-level text is rendered at once against the global data;
                                    // text without variables is copied unchanged.
                                    List<TemplateVariable> tagVars = TemplateParser.parseVariables(tagText.toString());
                                    if (tagVars == null || tagVars.size() <= 0) {
                                        //没有模板变量的text
                                        stringBuilder.append(tagText);
                                    } else {
                                        //对模板进行渲染
                                        stringBuilder.append(renderTags(tagText.toString(),null,null,null));
                                    }
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        flagSb.delete(0, flagSb.length());
                        flagSb.append("</").append(xmlPullParser.getName()).append(">");
                        if (flagStack.size() > 0) {
                            ((StringBuilder) flagStack.peek().stack.peek()).append(flagSb);
                        } else {
                            stringBuilder.append(flagSb);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after any caught failure, which is only printed. The HTML built up to that
        // point is returned, so a broken template yields truncated output rather than an
        // exception.
        return stringBuilder.toString();
    }


    /**
     * 右侧的属性名大小写不敏感
     */
    private Object getMapValue(Map map, String key) {
        // The exact lookup runs first, so an exact key wins over other case variants. A key
        // present with a null value also falls through to the scan, where the first match in
        // iteration order wins. A null map gives null.
        Object value = null;
        if (map != null) {
            value = map.get(key);
            if (value == null) {
                for (Object entry : map.entrySet()) {
                    Map.Entry entry1 = (Map.Entry) entry;
                    if (entry1.getKey().toString().equalsIgnoreCase(key)) {
                        value = entry1.getValue();
                        break;
                    }
                }
            }
        }
        return value;
    }

    /**
     * 渲染循环
     */
    private String renderNode(TemplateContext context,ArrayMap<String,TemplateContext> preHas) throws NoSuchFieldException, IllegalAccessException {
        // The first element is the loop variable name that variables use as their owner; the
        // second is the expression naming the list.
        Pair<String, String> forTags = TemplateParser.parseForeach(context.text);
        StringBuilder forText = new StringBuilder("");
        String forValue = forTags.second;
        String forTag = forTags.first;
        Object dataList = null;

        // A dotted expression reads a property of an object. Its first part is looked up among
        // active outer loops, then in the global map, and only two parts are used, so a.b.c reads
        // b of a. An expression such as a. splits into one part and is looked up whole.
        if (forValue.contains(".")) {
            String[] steps = forValue.split("\\.");
            if (steps.length > 1) {
                Object localData = null;
                if(preHas!=null&&preHas.size()>0){
                    // An outer loop's current element takes priority over the global data. Names
                    // not among the active loops fall back to the global data.
                    TemplateContext outer = preHas.get(steps[0]);
                    if (outer != null) {
                        localData = outer.value;
                    }
                }
                if (localData == null) {
                    localData = getMapValue(data, steps[0]);
                }
                dataList = getProperty(localData, steps[1]);
                if (localData != null && dataList == null) {
                    Field[] dataFields = localData.getClass().getFields();
                    for (Field field : dataFields) {
                        field.setAccessible(true);
                        if (field.getName().equalsIgnoreCase(steps[1])) {
                            dataList = field.get(localData);
                            break;
                        }
                    }
                }
            } else {
                dataList = getMapValue(data, forValue);
            }

        } else {
            dataList = getMapValue(data, forValue);
        }
        // Anything other than a List, including the empty string getProperty returns for a missing
        // value, renders the loop as nothing.
        if (dataList != null && dataList instanceof List) {
            List dataArray = (List) dataList;
            try {
                // For each element the buffered body is replayed in order. Text pieces are
                // rendered with the element bound to forTag, and nested loops are rendered
                // recursively with this loop registered in preHas.
                for (int objIndex = 0; objIndex < dataArray.size(); objIndex++) {
                    Iterator values = context.stack.iterator();
                    Object eachObj;
                    while (values.hasNext()) {
                        eachObj = values.next();
                        if (eachObj instanceof StringBuilder) {
                            //如果是循环对象内的代码段
                            forText.append(renderTags(((StringBuilder) eachObj).toString(), dataArray.get(objIndex), forTag,preHas));
                        } else if (eachObj instanceof TemplateContext) {
                            TemplateContext node1 = (TemplateContext) eachObj;
                            if(preHas==null){
                                // Created lazily and then passed down the recursion, so nested
                                // loops see each enclosing loop's current element.
                                preHas = new ArrayMap<>();
                            }
                            // The current element is stored on the context before recursing and
                            // the entry is removed afterwards, so later siblings do not resolve
                            // against it.
                            context.value = dataArray.get(objIndex);
                            context.tag = forTag;
                            preHas.put(context.tag,context);
                            forText.append(renderNode(node1, preHas));
                            preHas.remove(context.tag);
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                // Reflection failures stop this loop only; the text rendered so far is still
                // returned.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return forText.toString();
    }

    /**
     * Resolves key on a Map, either JSONObject type, or a plain object's public fields, matching
     * field names ignoring case. Null data or a missing or null value comes back as the empty
     * string. Callers can then call toString directly, and a missing variable renders as nothing.
     */
    private Object getProperty(Object data, String key) {
        Object value = null;
        if (data != null) {
            if (data instanceof Map) {
                value = getMapValue((Map) data, key);
            } else if (data instanceof JSONObject) {
                value = JsonParseUtils.getValue((JSONObject) data, key, Object.class);
            } else if (data instanceof org.json.JSONObject) {
                value = JsonParseUtils.getValue((org.json.JSONObject) data, key, Object.class);
            } else {
                try {
                    Field[] dataFields = data.getClass().getFields();
                    for (Field field : dataFields) {
                        field.setAccessible(true);
                        if (field.getName().equalsIgnoreCase(key)) {
                            value = field.get(data);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } else {
            value = "";
        }
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * 用数据替换text中的模板变量
     */
    private String replacePlaceholder(Object data, String sourceText, String match, String key) {
        // Every occurrence of match gets the same value, so a variable used twice in one text is
        // filled in both places.
        Object value = getProperty(data, key);
        String result = value.toString();
        // Every occurrence of the match is replaced in a single pass.
        if (sourceText.contains(match)) {
            sourceText = sourceText.replace(match, result);
        }
        return sourceText;
    }

    /**
     * 模板赋值
     * @param tagText 模板文字
     * @param forObj 模板要绑定的数据对象
     * @param owner 模板变量的所有者
     * @param preHas 模板所有者的对象映射
     */
    private String renderTags(String tagText, Object forObj, String owner,ArrayMap<String,TemplateContext> preHas) throws NoSuchFieldException, IllegalAccessException {
        List<TemplateVariable> eachVars = TemplateParser.parseVariables(tagText);
        String result = tagText;
        // Each variable has one of three sources. Without an owner it reads the global data, and
        // with the current loop's name as owner it reads the current element. Otherwise it uses an
        // enclosing loop from preHas, then the global map entry named by the owner.
        for (TemplateVariable var : eachVars) {
            boolean finished = false;
            if (TextUtils.isEmpty(var.owner)) {
                result = replacePlaceholder(data, result, var.match, var.key);
            } else if (TextUtils.equals(var.owner, owner)) {
                //找到此模板变量，并赋值
                Object eachObj = forObj;
                String key = var.key;
                // With a subKey, key first selects a child object of the element, and subKey is
                // then read from that child.
                if (!TextUtils.isEmpty(var.subKey)) {
                    eachObj = getProperty(forObj, var.key);
                    key = var.subKey;
                }
                result = replacePlaceholder(eachObj, result, var.match, key);
            } else {
                //从历史中找一下所有者的数据
                if(preHas!=null&&preHas.size()>0){
                    // Entries are scanned from the highest index down, and the first whose loop
                    // variable equals the owner decides. If it holds a value, that value is used;
                    // if not, the scan stops and the global lookup below runs.
                    for(int historyIndex = preHas.size()-1;historyIndex>=0;historyIndex--){
                        Pair<String, String> fore = TemplateParser.parseForeach(preHas.valueAt(historyIndex).text);
                        if(TextUtils.equals(var.owner,fore.first)){
                            if(preHas.valueAt(historyIndex).value!=null){
                                Object thisObj = preHas.valueAt(historyIndex).value;
                                String thisKey = var.key;
                                if(!TextUtils.isEmpty(var.subKey)){
                                    thisObj = getProperty(thisObj, var.key);
                                    thisKey = var.subKey;
                                }
                                result = replacePlaceholder(thisObj, result, var.match, thisKey);
                                finished = true;
                                break;
                            }
                            break;
                        }
                    }
                }

                if(!finished){
                    //此变量的所有者在数据对象中
                    Object tempObj = getMapValue(data, var.owner);
                    String tempKey = var.key;
                    if(!TextUtils.isEmpty(var.subKey)){
                        tempObj = getProperty(tempObj, var.key);
                        tempKey = var.subKey;
                    }
                    result = replacePlaceholder(tempObj, result, var.match, tempKey);
                }
            }
        }
        return result;
    }

}
