/*
 * Derives the push account password by hashing the account name with Md5Util.
 */
package unnamed;

/**
 * 推送账号的密码：由账号名算出(MD5 十六进制小写)，注册与登录用同一算法
 */
public class PasswordEncoder {

    public static String encode(String account) {
        return Md5Util.md5(account);
    }
}
