package com.wellenix.downloader.download.errorcode;

/** Words for a task's raw failure status (see DownloadManager): an HTTP status or an engine code. */
public class DownloadErrorCode {

    public static String getErrorMsg(int code) {
        switch (code) {
            case 198:
            case 498:
                return "Not enough storage space";
            case 488:
                return "The file already exists";
            case 489:
                return "The download can't be resumed";
            case 490:
                return "The task was deleted";
            case 491:
                return "This kind of link can't be downloaded";
            case 492:
                return "The file can't be written";
            case 493:
            case 494:
            case 497:
                return "The server's answer can't be handled";
            case 495:
                return "The connection to the server broke";
            case 9301:
                return "The torrent file doesn't exist";
            case 9302:
                return "The torrent file is not valid";
            default:
                if (code >= 400 && code < 600) {
                    return "The server answered " + code;
                }
                return "Download error " + code;
        }
    }
}
