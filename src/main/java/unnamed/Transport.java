package unnamed;

// marker for the transport (Connection)
public interface Transport {
}
