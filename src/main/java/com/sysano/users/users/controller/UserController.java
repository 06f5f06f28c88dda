/*
 * Serves user accounts under /api/users by turning each request into one UserService call and
 * wrapping the result in the generic Response envelope. Each handler fixes its status code through
 * @ResponseStatus. Bodies marked @Valid are checked before the service runs, so a constraint
 * failure stops the request early. Registration, update and token verification map the returned
 * User to a response DTO here. Login, refresh, password reset and delete pass service results or
 * fixed messages straight through. All handlers share one injected UserService and keep no state
 * of their own.
 */
package com.sysano.users.users.controller;

import com.sysano.users.users.dtos.requests.ChangePasswordDto;
import com.sysano.users.users.dtos.requests.LoginDto;
import com.sysano.users.users.dtos.requests.RegisterUserDto;
import com.sysano.users.users.dtos.requests.ResetPasswordDto;
import com.sysano.users.users.dtos.requests.UpdateUserDto;
import com.sysano.users.users.dtos.requests.VerifyTokenDto;
import com.sysano.users.users.dtos.responses.GetUserResponse;
import com.sysano.users.users.dtos.responses.PageResponse;
import com.sysano.users.users.dtos.responses.Response;
import com.sysano.users.users.dtos.responses.ResponseToken;
import com.sysano.users.users.dtos.responses.UserResponse;
import com.sysano.users.users.enums.UserFields;
import com.sysano.users.users.models.User;
import com.sysano.users.users.services.UserService;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/users")
public class UserController {
	
	@Autowired
	private UserService userService;
	
	@PostMapping("/register")
	@ResponseStatus(HttpStatus.CREATED)
	public Response<UserResponse> registerUser(@Valid @RequestBody RegisterUserDto userDto) {
		User user = userService.addUser(userDto);
		UserResponse response = new UserResponse(user);
		return new Response<UserResponse>().setPayload(response);
	}
	
	/**
	 * Only the email and password are taken from the DTO; building the token is left to the
	 * service.
	 */
	@PostMapping("/login")
	@ResponseStatus(HttpStatus.OK)
	public Response<ResponseToken> login(@Valid @RequestBody LoginDto userDto) {
		ResponseToken responseToken = userService.login(userDto.getEmail(), userDto.getPassword());
		return new Response<ResponseToken>().setPayload(responseToken);
	}
	
	/**
	 * Takes the same body as login but calls the service's admin variant; whatever separates the
	 * two lives in UserService.
	 */
	@PostMapping("/login-admin")
	@ResponseStatus(HttpStatus.OK)
	public Response<ResponseToken> loginAdmin(@Valid @RequestBody LoginDto userDto) {
		ResponseToken responseToken = userService.loginAdmin(userDto.getEmail(), userDto.getPassword());
		return new Response<ResponseToken>().setPayload(responseToken);
	}
	
	@PostMapping("/verify")
	@ResponseStatus(HttpStatus.OK)
	public Response<GetUserResponse> verifyToken(@Valid @RequestBody VerifyTokenDto token) {
		User user = userService.verifyToken(token);
		GetUserResponse response = new GetUserResponse(user);
		return new Response<GetUserResponse>().setPayload(response);
	}
	
	/**
	 * Reuses VerifyTokenDto, so the refresh token arrives in its token field, and the payload is
	 * the token string the service returns.
	 */
	@PostMapping("/refresh")
	@ResponseStatus(HttpStatus.OK)
	public Response<String> refreshToken(@Valid @RequestBody VerifyTokenDto refreshToken) {
		String token = userService.refreshToken(refreshToken.getToken());
		return new Response<String>().setPayload(token);
	}
	
	/**
	 * queryBy and sortBy bind to UserFields constant names, so an unknown name fails binding
	 * before the handler runs. page is zero-based, and size defaults to ten.
	 */
	@GetMapping("/")
	@ResponseStatus(HttpStatus.OK)
	public Response<PageResponse<UserResponse>> getUsers(
		@RequestParam(defaultValue = "0") int page, 
		@RequestParam(defaultValue = "10") int size, 
		@RequestParam(defaultValue = "name") UserFields queryBy,
		@RequestParam(defaultValue = "") String queryValue,
		@RequestParam(defaultValue = "id") UserFields sortBy, 
		@RequestParam(defaultValue = "true") Boolean ascending
	) {
		// Sorts on the field's getValue rather than on the constant name. ascending=false reverses
		// the order; for example, sortBy=id&ascending=false returns the same users in reverse id
		// order.
		Sort sort = Sort.by(sortBy.getValue());
		if(!ascending) {
			sort = sort.descending();
		}
		PageRequest paging = PageRequest.of(page, size, sort);
		// The filter field and text go to the service unchanged, so an empty queryValue is handled
		// there.
		Page<UserResponse> users = userService.getUsers(paging, queryBy, queryValue);
		PageResponse<UserResponse> pageResponse = new PageResponse<UserResponse>(users, users.getContent());
		return new Response<PageResponse<UserResponse>>().setPayload(pageResponse);
	}
	
	@PostMapping("/reset-password")
	@ResponseStatus(HttpStatus.OK)
	public Response<String> resetPassword(@Valid @RequestBody ResetPasswordDto resetPasswordDto) {
		// The reply says a new password was sent by email whenever the service returns without
		// throwing; it does not check what the service did.
		userService.resetPassword(resetPasswordDto.getEmail());
		return new Response<String>().setPayload("New password sent by email");
	}
	
	/**
	 * The id path segment picks the user, and the new field values come from the validated body.
	 */
	@PutMapping("/{id}")
	@ResponseStatus(HttpStatus.OK)
	public Response<UserResponse> updateUser(@PathVariable Long id, @Valid @RequestBody UpdateUserDto userDto) {
		User user = userService.updateUser(id, userDto);
		UserResponse response = new UserResponse(user);
		return new Response<UserResponse>().setPayload(response);
	}
	
	/**
	 * Answers 204 with no body. No id is taken from the path, so the account to change is chosen
	 * by the service from the DTO alone.
	 */
	@PutMapping("/change-password")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	public void changePassword(@Valid @RequestBody ChangePasswordDto changePasswordDto) {
		userService.changePassword(changePasswordDto);
	}
	
	/**
	 * Unlike update, the delete route has an extra /delete segment before the id.
	 */
	@DeleteMapping("/delete/{id}")
	@ResponseStatus(HttpStatus.OK)
	public Response<String> deleteUser(@PathVariable Long id) {
		userService.deleteUser(id);
		return new Response<String>().setPayload("User deleted");
	}
}
