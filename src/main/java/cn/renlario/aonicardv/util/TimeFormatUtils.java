/*
 * Converts between millisecond durations and clock strings: formatTime writes "mm:ss", or
 * "hh:mm:ss" from one hour up, and formatEndTime parses either shape and adds it to a start time.
 */
package cn.renlario.aonicardv.util;

public class TimeFormatUtils {
    public static String formatTime(Long time) {
        // Integer division peels off hours, then minutes, then seconds, dropping leftover
        // milliseconds: 3725999 gives "01:02:05", and 65000 gives "01:05" with no hour part.
        Long hour = time / 3600000;//小时
        Long minute = ((time - hour * 3600000) / 60000);//分钟
        Long second = ((time - hour * 3600000 - minute * 60000) / 1000);//秒

        StringBuffer sb = new StringBuffer();
        if(hour > 0){
            if(hour < 10){
                sb.append("0" + hour + ":");
            }else{
                sb.append(hour + ":");
            }
        }
        if(minute < 10){
            sb.append("0" + minute + ":");
        }else{
            sb.append(minute + ":");
        }

        if(second < 10){
            sb.append("0" + second);
        }else{
            sb.append(second);
        }
        return sb.toString();
    }


    public static Long formatEndTime(long startTime, String time) {
        long endTime = 0;
        try {
            String strs[] = time.split(":");
            if (strs.length == 3) {
                int hour = Integer.parseInt(strs[0]);
                int minute = Integer.parseInt(strs[1]);
                int second = Integer.parseInt(strs[2]);
                // The long literals keep the products in long arithmetic so large fields do not
                // overflow int; "1:02:05" with startTime 1000 gives 1000 + 3600000 + 120000 + 5000
                // = 3726000.
                endTime = startTime + hour * 3600000L + minute * 60000L + second * 1000L;
            } else if (strs.length == 2) {
                int minute = Integer.parseInt(strs[0]);
                int second = Integer.parseInt(strs[1]);
                endTime = startTime + minute * 60000L + second * 1000L;
            } else {
                int second = Integer.parseInt(strs[0]);
                endTime = startTime + second * 1000L;
            }

        } catch (Exception e) {

        }
        // A parse failure, such as an empty or non-numeric field or a null string, returns 0, not
        // startTime.
        return endTime;
    }
}
