/*
 * Records log entries tied to an existing user and reads them back as GetLogResponse objects: all
 * at once, by the embedded user's id, or through a paged message search. registerLog resolves the
 * user through UserService first, so an unknown user id fails with User not found before anything
 * is saved.
 */
package com.sysano.users.users.services;

import com.sysano.users.users.dtos.mappers.LogMapper;
import com.sysano.users.users.dtos.requests.RegisterLogDto;
import com.sysano.users.users.dtos.responses.GetLogResponse;
import com.sysano.users.users.models.Log;
import com.sysano.users.users.models.User;
import com.sysano.users.users.repositories.LogRepository;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class LogService {
    @Autowired
    private LogRepository repository;
    @Autowired
    private UserService userService;
    @Autowired
    private MongoTemplate mongoTemplate;
    public Log registerLog (RegisterLogDto dto) {
        User user = userService.getUser(dto.getUserId());
        Log log = LogMapper.toLog(dto);
        log.setUser(user);
        // The creation time comes from the server clock at the moment of saving.
        log.setCreatedAt(LocalDateTime.now());
        return repository.save(log);
    }

    public List<GetLogResponse> findAll() {
        List<Log> logs = repository.findAll();
        List<GetLogResponse> responseLog = new ArrayList<>();
        for (Log log: logs) {
            responseLog.add(new GetLogResponse(log));
        }
        return responseLog;
    }

    public List<GetLogResponse> findByUserId(Long userId) {
        // Matches the id inside the embedded user document, so it finds the logs that registerLog
        // saved with that user.
        List<Log> logs = mongoTemplate.find(Query.query(Criteria.where("user.id").is(userId)), Log.class);
        List<GetLogResponse> responseLog = new ArrayList<>();
        for (Log log: logs) {
            responseLog.add(new GetLogResponse(log));
        }
        return responseLog;
    }

    public Page<GetLogResponse> findByMessage(PageRequest pageRequest, String message) {
        message = message.toLowerCase();
        // The message is used as a case-insensitive regex, so special characters act as pattern
        // syntax.
        Criteria criteria = Criteria.where("message").regex(message, "i");

        Query query = new Query(criteria).with(pageRequest);
        List<Log> logs = mongoTemplate.find(query, Log.class);

        // The count query uses offset 0 and the largest page size, so the total covers all matches
        // rather than only the current page. For example, 45 matches at page 2 of size 20 return 5
        // items with a total of 45.
        PageRequest pageableWithoutLimit = PageRequest.of(0, Integer.MAX_VALUE, pageRequest.getSort());
        List<GetLogResponse> responseLog = new ArrayList<>();

        for (Log log: logs) {
            responseLog.add(new GetLogResponse(log));
        }
        query = new Query(criteria).with(pageableWithoutLimit);
        long count = mongoTemplate.count(query, Log.class);
        return new PageImpl<>(responseLog, pageRequest, count);
    }

}
