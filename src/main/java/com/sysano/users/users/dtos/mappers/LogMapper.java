/*
 * Converts a log registration request into a Log entity that holds only the lower-cased message.
 */
package com.sysano.users.users.dtos.mappers;

import com.sysano.users.users.dtos.requests.RegisterLogDto;
import com.sysano.users.users.models.Log;

public class LogMapper {
    public static Log toLog(RegisterLogDto dto){
        Log log = new Log();
        // Throws NullPointerException if the message is null.
        log.setMessage(dto.getMessage().toLowerCase());
        return log;
    }
}
