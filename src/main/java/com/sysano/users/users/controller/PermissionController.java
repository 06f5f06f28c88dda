/*
 * Maps the /api/permissions prefix but declares no handler methods, so it serves no requests.
 */
package com.sysano.users.users.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/permissions")
public class PermissionController {
	
}
