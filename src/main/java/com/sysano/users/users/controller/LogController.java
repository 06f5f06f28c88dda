/*
 * Serves log entries under /api/logs by turning request parameters into LogService calls and
 * wrapping each result in the shared Response envelope. Listing by user returns a plain list.
 * Listing all builds a page request, always sorted newest first by createdAt, and passes along a
 * message filter text. Creation validates the request body before the service stores the entry,
 * then maps the stored Log to a response DTO.
 */
package com.sysano.users.users.controller;

import com.sysano.users.users.dtos.requests.RegisterLogDto;
import com.sysano.users.users.dtos.responses.GetLogResponse;
import com.sysano.users.users.dtos.responses.PageResponse;
import com.sysano.users.users.dtos.responses.Response;
import com.sysano.users.users.models.Log;
import com.sysano.users.users.services.LogService;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/logs")
public class LogController {
	
	@Autowired
	private LogService service;
	
	/**
	 * userId must parse as a Long; otherwise Spring rejects the request before the service is
	 * called.
	 */
	@GetMapping("/user/{userId}")
	@ResponseStatus(HttpStatus.OK)
	public Response<List<GetLogResponse>> findByUserId(@PathVariable Long userId) {
		List<GetLogResponse> logs = service.findByUserId(userId);
		return new Response<List<GetLogResponse>>().setPayload(logs);
	}
	
	/**
	 * The defaults give the first ten entries, and page is zero-based, so page=2&size=10 covers
	 * entries 20 through 29 in descending createdAt order.
	 */
	@GetMapping("/")
	@ResponseStatus(HttpStatus.OK)
	public Response<PageResponse<GetLogResponse>> findAll(
			@RequestParam(defaultValue = "0") int page,
			@RequestParam(defaultValue = "10") int size,
			@RequestParam(defaultValue = "") String queryValue
	){
		Sort sort = Sort.by("createdAt").descending();
		PageRequest paging = PageRequest.of(page, size, sort);
		// An empty queryValue is passed on unchanged; how it filters is left to the service.
		Page<GetLogResponse> logs = service.findByMessage(paging, queryValue);
		PageResponse<GetLogResponse> pageResponse = new PageResponse<GetLogResponse>(logs, logs.getContent());
		return new Response<PageResponse<GetLogResponse>>().setPayload(pageResponse);
	}
	
	@PostMapping("/")
	@ResponseStatus(HttpStatus.CREATED)
	public Response<GetLogResponse> create(@Valid @RequestBody RegisterLogDto dto) {
		Log log = service.registerLog(dto);
		// The stored Log is converted to GetLogResponse so the entity itself is never returned.
		GetLogResponse responseLog = new GetLogResponse(log);
		return new Response<GetLogResponse>().setPayload(responseLog);
	}
}
