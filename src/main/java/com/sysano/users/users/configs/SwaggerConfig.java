/*
 * Registers one springdoc OpenAPI group, named users-public, that documents only request paths
 * under /api.
 */
package com.sysano.users.users.configs;

import org.springdoc.core.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SwaggerConfig {

	@Bean
	public GroupedOpenApi publicApi() {
		return GroupedOpenApi.builder().group("users-public").pathsToMatch("/api/**").build();
	}
}
