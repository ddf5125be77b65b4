/*
 * Turns a string, a byte array or a file's contents into an MD5 digest written as 32 lowercase hex
 * characters, two per digest byte. All three methods run the same byte-to-hex loop. On failure the
 * string and array versions return an empty string, while the file version returns null.
 */
package com.pelbelio.news.mobile.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法加密工具类
 */
public class MD5Uitls{

    /**
     * 功能描述：对字符串进行MD5加密
     */
    public static String encode (String string){
        try{
            //得到MD5信息摘要生成器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //对text进行加密，密文存放在result中
            byte[] result = digest.digest (string.getBytes ( ));
            //倒出result中的每一个字节，转换成16进制重新拼接字符串
            StringBuffer sb = new StringBuffer ( );
            for(byte b : result){
                //把字节前面的符号删除
                int number = b & 0xff;
                //将数字转换成16进制表示
                String numberString = Integer.toHexString (number);

                // Pads single-digit values so each byte takes two characters, e.g. 0x0a gives a,
                // written as 0a; without this the fixed 32-character length breaks.
                if(numberString.length ( ) == 1)
                    sb.append (0);

                sb.append (numberString);
            }
            //拼接成功的字符串
            return sb.toString ( );
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace ( );
            return "";
        }
    }

    /**
     * 功能描述：对byte字节数组进行MD5加密
     */
    public static String encode (byte[] data){
        try{
            //得到MD5信息摘要生成器
            MessageDigest digest = MessageDigest.getInstance ("MD5");
            //对text进行加密，密文存放在result中
            byte[] result = digest.digest (data);
            //倒出result中的每一个字节，转换成16进制重新拼接字符串
            StringBuffer sb = new StringBuffer ( );
            for(byte b : result){
                //把字节前面的符号删除
                int number = b & 0xff;
                //将数字转换成16进制表示
                String numberString = Integer.toHexString (number);

                if(numberString.length ( ) == 1)
                    sb.append (0);

                sb.append (numberString);
            }
            //拼接成功的字符串
            return sb.toString ( );
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace ( );
            return "";
        }
    }

    /**
     * 功能描述：计算文件的MD5值
     */
    public static String getFileMD5String (File file){
        try{
            MessageDigest md = MessageDigest.getInstance ("MD5");
            FileInputStream fis = new FileInputStream (file);
            try{
                byte[] buffer = new byte[1024];
                int len;
                // Reads in 1024-byte chunks until read returns -1 at end of file, feeding only the
                // len bytes actually filled.
                while(( len = fis.read (buffer) ) > 0)
                    md.update (buffer, 0, len);
            }finally{
                // Closes the stream even when a read throws; that IOException then reaches the
                // catch below.
                fis.close ( );
            }
            byte[] b = md.digest ( );

            StringBuffer sb = new StringBuffer ( );
            for(byte digest : b){
                int number = digest & 0xff;
                String numberString = Integer.toHexString (number);
                if(numberString.length ( ) == 1)
                    sb.append (0);

                sb.append (numberString);
            }
            return sb.toString ( );
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace ( );
        }catch(FileNotFoundException e){
            e.printStackTrace ( );
        }catch(IOException e){
            e.printStackTrace ( );
        }
        // Reached only after one of the three caught exceptions, so callers must handle null.
        return null;
    }
}
