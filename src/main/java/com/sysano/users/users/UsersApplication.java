/*
 * Starts the Spring Boot application, so auto-configuration and component scanning wire up the
 * beans under this package.
 */
package com.sysano.users.users;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class UsersApplication {

	public static void main(String[] args) {
		SpringApplication.run(UsersApplication.class, args);
	}

}
