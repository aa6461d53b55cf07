package unnamed;

/**
 * 模板中的变量，包括 ${owner.key.subKey}、${owner.key} 或是 ${key} 等等
 */
public class TemplateVariable{
    //匹配到的完整字符串
    public String match = "";
    //拥有者
    public String owner = "";
    //关键字
    public String key = "";
    //子关键字
    public String subKey = "";
}
